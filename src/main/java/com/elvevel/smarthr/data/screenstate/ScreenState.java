/*
 * Enumerates a screen's phases: loading stages, finished, empty result and two error kinds.
 */
package com.elvevel.smarthr.data.screenstate;

public enum ScreenState {
    INITIAL_LOAD,
    CONTENT_LOADING,
    LOAD_MORE,
    FINISH,
    NO_DATA,
    ERR_NO_INTERNET,
    ERR_UNKNOWN,
}
