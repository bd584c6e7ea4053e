package com.bytedance.apm.agent.v2.instrumentation;

/**
 * Stand-in for the ByteDance APM agent's launch tracing (an outside SDK that is not served): the
 * trace markers are dropped.
 */
public class ActivityAgent {

    public static void onTrace(String className, String method, boolean isStart) {
    }
}
