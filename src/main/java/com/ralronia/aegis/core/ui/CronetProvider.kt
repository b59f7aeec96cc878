package com.ralronia.aegis.core.ui

import android.content.Context
import org.chromium.net.CronetEngine

class CronetProvider(context: Context?) {
    companion object {
        private var instance: CronetProvider? = null

        fun getOrCreate(context: Context?): CronetProvider? {
            synchronized(CronetProvider::class.java) {
                if (instance == null) {
                    instance = CronetProvider(context)
                }
            }
            return instance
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
        engine = builder.build()
    }
}
