package com.vallenex.android.utils.async;

import java.util.concurrent.Callable;

/**
 * A promise whose work (the callable) runs on a pipeline, at the priority it was poked with.
 */
public class PipelinePromise<T> extends Promise<T> {
    private final Pipeline pipeline;

    public PipelinePromise(Pipeline pipeline, Callable<Promise<T>> callable) {
        super(callable);
        this.pipeline = pipeline;
    }

    @Override
    protected void doRequest(final Pipeline.Priority priority) {
        pipeline.submit(new Pipeline.Task(() -> {
            PipelinePromise.super.doRequest(priority);
            return null;
        }, priority));
    }
}
