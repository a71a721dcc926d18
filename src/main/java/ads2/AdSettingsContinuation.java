/*
 * Continuation frame for ConfigHolder.loadSettings that keeps the host activity, an AppSettings
 * value, the resume result and a state word across suspension. invokeSuspend re-enters
 * loadSettings with a null first argument and this frame.
 */
package ads2;

import config.ConfigHolder;

import continuations.Continuation2;

import coroutineimpl.ContinuationImpl;

import settings.AppSettings;

public final class AdSettingsContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public PelreLixBaseActivity host;
    public AppSettings settings;

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // flag the call as resumed from this continuation
        this.state |= Integer.MIN_VALUE;
        return ConfigHolder.loadSettings(null, this);
    }

    public AdSettingsContinuation(Continuation2 continuation) {
        super(continuation);
    }
}
