/*
 * Creates one shared instance of each default plugin config and groups them into a full list and a
 * six-entry stable subset. For each group it exposes a bitmask made by OR-ing every plugin's mode,
 * and that group's plugin names in list order. Both are computed lazily on first access and then
 * cached.
 */
package com.tencent.bugly.proguard

class PluginCombination {
    companion object {
        private val batteryPlugin = DefaultPluginConfig.BatteryPlugin()
        private val bigBitmapPlugin = DefaultPluginConfig.BigBitmapPlugin()
        private val ceilingHprofPlugin = DefaultPluginConfig.CeilingHprofPlugin()
        private val ceilingValuePlugin = DefaultPluginConfig.CeilingValuePlugin()
        private val dbPlugin = DefaultPluginConfig.DbPlugin()
        private val devicePlugin = DefaultPluginConfig.DevicePlugin()
        private val fdLeakPlugin = DefaultPluginConfig.FdLeakPlugin()
        private val ioPlugin = DefaultPluginConfig.IoPlugin()
        private val launchMetricPlugin = DefaultPluginConfig.LaunchMetricPlugin()
        private val leakPlugin = DefaultPluginConfig.LeakPlugin()
        private val loopStackPlugin = DefaultPluginConfig.LoopStackPlugin()
        private val looperMetricPlugin = DefaultPluginConfig.LooperMetricPlugin()
        private val memoryQuantilePlugin = DefaultPluginConfig.MemoryQuantilePlugin()
        private val natMemPlugin = DefaultPluginConfig.NatMemPlugin()
        private val subMemoryQuantilePlugin = DefaultPluginConfig.SubMemoryQuantilePlugin()
        private val workThreadLagPlugin = DefaultPluginConfig.WorkThreadLagPlugin()

        /**
         * This order sets the order of modeAllNames and the order in which each() visits plugins,
         * so workThreadLagPlugin's result is what each() returns.
         */
        val allPlugin: List<DefaultPluginConfig> = listOf(
            ceilingHprofPlugin,
            bigBitmapPlugin,
            fdLeakPlugin,
            batteryPlugin,
            ceilingValuePlugin,
            devicePlugin,
            leakPlugin,
            loopStackPlugin,
            looperMetricPlugin,
            memoryQuantilePlugin,
            dbPlugin,
            natMemPlugin,
            ioPlugin,
            launchMetricPlugin,
            subMemoryQuantilePlugin,
            workThreadLagPlugin
        )
        /**
         * The same instances as in allPlugin, so the stable set is a strict subset of the full
         * one.
         */
        private val stablePlugins: List<DefaultPluginConfig> = listOf<DefaultPluginConfig>(
            batteryPlugin, natMemPlugin, ceilingValuePlugin,
            looperMetricPlugin, leakPlugin, loopStackPlugin
        )
        /**
         * OR-ing the modes means, for example, modes 1, 2 and 4 give 7, and plugins that share a
         * bit cannot be told apart in the mask.
         */
        val modeAll: Int by lazy {
            // Zero is the identity for OR, so an empty list would yield 0.
            var all = 0
            allPlugin.forEach {
                all = all or it.mode
            }
            all
        }
        /**
         * Lazy means the mask is fixed at first read and will not follow any later change to a
         * plugin's mode.
         */
        val modeStable: Int by lazy {
            var stable = 0
            stablePlugins.forEach {
                stable = stable or it.mode
            }
            stable
        }
        /**
         * Duplicate names, if any, are kept.
         */
        val modeAllNames: List<String> by lazy {
            ArrayList<String>().also {
                allPlugin.forEach { plugin ->
                    it.add(plugin.pluginName)
                }
            }
        }
        val modeStableNames: List<String> by lazy {
            ArrayList<String>().also {
                stablePlugins.forEach { plugin ->
                    it.add(plugin.pluginName)
                }
            }
        }

        // Runs the block for every plugin and returns the result of the last call.
        fun each(block: ((DefaultPluginConfig) -> Any?)): Any? {
            // A null result can mean either an empty list or a last block that returned null.
            var body: Any? = null
            allPlugin.forEach {
                body = block(it)
            }
            return body
        }
    }
}
