/*
 * Declares an empty public class with no fields or methods.
 */
package com.galvolin.engine.sdkproxy;

public class M4399Support {
}
