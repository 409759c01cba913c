// Stand-in for the FLEXlm licensing library (not served): only the members the program calls.
package com.macrovision.flexlm;

/**
 * A licensing error.
 */
public class FlexlmException extends Exception {
}
