// Stand-in for Fyber's request errors.
package com.fyber.requesters;

public enum RequestError { NULL_CONTEXT_REFERENCE }
