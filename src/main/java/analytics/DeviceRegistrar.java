/*
 * Registers one Device component that requires Analytics. Its factory either returns a DeviceInfo
 * right away or hands a DeviceIdCallback to s.a_2 and returns null.
 */
package analytics;

import android.text.TextUtils;

import com.volcengine.onekit.component.Component;
import com.volcengine.onekit.component.ComponentContainer;
import com.volcengine.onekit.component.ComponentFactory;
import com.volcengine.onekit.component.ComponentRegistrar;
import com.volcengine.onekit.component.Dependency;
import com.volcengine.onekit.service.Analytics;
import com.volcengine.onekit.service.Device;

import tracking.DeviceIdCallback;
import tracking.DeviceInfo;

import java.util.Arrays;
import java.util.List;

public class DeviceRegistrar implements ComponentRegistrar {

	@Override
	public List<Component> a() {
		return Arrays.asList(
				Component.builder(Device.class)
						.addDependency(Dependency.required(Analytics.class))
						.enablePrivacy()
						.factory(new ComponentFactory<Device>() {
							@Override
							public Device a(ComponentContainer container) {
								// TextUtils.isEmpty is true for both null and a zero-length
								// string, so either result from s.a_2.q() leads to the else
								// branch.
								if(!TextUtils.isEmpty(s.a_2.q())) {
									return new DeviceInfo();
								} else {
									// The callback is given this factory and the container, so
									// both stay reachable after this method returns.
									s.a_2.b(new DeviceIdCallback(this, container));
								}
								// This return is reached only when the else branch ran, so such a
								// call yields null instead of a Device.
								return null;
							}
						}).build()
		);
	}
}
