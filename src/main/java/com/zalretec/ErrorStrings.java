package com.zalretec;

/**
 * Errors that a request can answer with: retCode is the code (0 means success, so every error has
 * its own non-zero code) and retError the text, made from the name.
 */
public enum ErrorStrings
{
    INVALID_ARGUMENTS_ERROR,
    GET_CONTEXT_FROM_NWND_ERROR,
    GET_COMPONENT_FROM_NWND_ERROR,
    GET_TOP_CONTEXT_FROM_NWND_ERROR,
    GET_ELEM_IN_CONTAINER_ERROR,
    GET_ELEM_HEADER_ROW_ERROR,
    NOT_CHECK_BOX_ERROR,
    NOT_SUCH_ACTION_ERROR,
    NOT_SUCH_ITEM_ERROR,
    NOT_ANY_ITEMS_ERROR,
    NOT_EDITABLE_ERROR,
    NOT_LABEL_ERROR,
    LABEL_NOT_INSIDE_JTABLE_ERROR;

    public final int code;
    public final String error;

    ErrorStrings()
    {
        code = ordinal() + 1;
        error = name().toLowerCase().replace('_', ' ');
    }
}
