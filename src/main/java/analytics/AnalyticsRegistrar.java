/*
 * Registers one Analytics component with the component framework. It declares Context, AppInfo and
 * InitOptions as required dependencies, applies enablePrivacy, and supplies a factory that builds
 * an AnalyticsTracker.
 */
package analytics;

import android.content.Context;

import com.volcengine.onekit.component.Component;
import com.volcengine.onekit.component.ComponentContainer;
import com.volcengine.onekit.component.ComponentFactory;
import com.volcengine.onekit.component.ComponentRegistrar;
import com.volcengine.onekit.component.Dependency;
import com.volcengine.onekit.model.InitOptions;
import com.volcengine.onekit.service.Analytics;
import com.volcengine.onekit.service.AppInfo;

import tracking.AnalyticsTracker;

import java.util.Arrays;
import java.util.List;

public class AnalyticsRegistrar implements ComponentRegistrar {
	@Override
	public List<Component> a() {
		// Arrays.asList returns a fixed-size list, so adding to or removing from the returned list
		// throws UnsupportedOperationException.
		return Arrays.asList(
				Component.builder(Analytics.class)
						.addDependency(Dependency.required(Context.class))
						.addDependency(Dependency.required(AppInfo.class))
						.addDependency(Dependency.required(InitOptions.class))
						.enablePrivacy()
						.factory(new ComponentFactory<Analytics>() {
							@Override
							public Analytics a(ComponentContainer container) {
								// Each call to this factory builds a new AnalyticsTracker.
								return new AnalyticsTracker();
							}
						}).build()
		);
	}
}
