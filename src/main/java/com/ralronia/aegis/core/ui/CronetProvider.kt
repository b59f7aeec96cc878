/*
 * Holds one process-wide Cronet engine with Brotli, HTTP/2 and QUIC enabled, created lazily by
 * getOrCreate under a class-level lock. ProxyProvider wraps that same singleton and forwards its
 * engine, so every caller shares one engine.
 */
package com.ralronia.aegis.core.ui

import android.content.Context
import org.chromium.net.CronetEngine

class CronetProvider(context: Context?) {
    companion object {
        private var instance: CronetProvider? = null

        /**
         * Only the first call's context builds the engine; later calls return the existing
         * instance whatever context they pass.
         */
        fun getOrCreate(context: Context?): CronetProvider? {
            synchronized(CronetProvider::class.java) {
                if (instance == null) {
                    instance = CronetProvider(context)
                }
            }
            return instance
        }
    }

    /** The shared Cronet engine, as the meta fetcher asks for it. */
    class ProxyProvider private constructor(private val provider: CronetProvider) {
        val engine: CronetEngine
            get() = provider.cronetEngine

        companion object {
            @JvmStatic
            fun getInstance(context: Context?): ProxyProvider = ProxyProvider(getOrCreate(context)!!)
        }
    }

    private val engine: CronetEngine

    val cronetEngine: CronetEngine
        get() = engine

    init {
        val builder = CronetEngine.Builder(context)
            .enableBrotli(true)
            .enableHttp2(true)
            .enableQuic(true)
        // The engine is built once per CronetProvider, so these builder options hold for the whole
        // process.
        engine = builder.build()
    }
}
