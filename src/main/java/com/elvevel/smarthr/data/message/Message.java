/*
 * Lists the outcome and progress signals for fetch, approve, disapprove, create and delete
 * operations, plus no-connection and unknown errors, and start/finish pairs for loading, load-more
 * and refresh.
 */
package com.elvevel.smarthr.data.message;

public enum Message {
    /**
     * The trailing numbers match each constant's ordinal(), so inserting or reordering constants
     * shifts every later value.
     */
    NO_INTERNET,                //0
    FETCH_FAILED,               //1
    FETCH_SUCCESS,              //2
    APPROVE_FAILED,               //3
    CREATE_FAILED,                 //4
    DISAPPROVE_FAILED,                //5
    APPROVE_SUCCESS,             //6
    CREATE_SUCCESS,           //7
    DISAPPROVE_SUCCESS,             //8
    DELETE_SUCCESS,             //9
    DELETE_FAILED,             //10
    START_LOADING,              //11
    FINISH_LOADING,             //12
    START_LOAD_MORE,              //13
    FINISH_LOAD_MORE,             //14
    ERROR_UNKNOWN,              //15
    START_ONREFRESH,            //16
    FINISH_ONREFRESH,           //17

}
