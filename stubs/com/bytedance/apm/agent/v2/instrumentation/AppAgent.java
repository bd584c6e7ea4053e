package com.bytedance.apm.agent.v2.instrumentation;

/**
 * Stand-in for the ByteDance APM agent's launch tracing (an outside SDK that is not served): the
 * trace markers are dropped.
 */
public class AppAgent {

    public static void onTrace(String method, boolean isStart) {
    }
}
