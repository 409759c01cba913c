// Stand-in for the FLEXlm licensing library (not served): only the members the program calls.
package com.macrovision.flexlm;

/**
 * Constants of the licensing library (none are used by the program).
 */
public interface FlexlmConstants {
}
