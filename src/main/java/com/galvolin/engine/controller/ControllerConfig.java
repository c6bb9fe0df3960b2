package com.galvolin.engine.controller;

/**
 * Its testing flag is separate from GalvolinController.testing, which comes from meta-data.
 */
public class ControllerConfig {
    // The publisher's domain; in testing mode requests go to http://testpay.<payDomain>.
    public static String payDomain = "galvolin.example";
    // Build-time switch that marks every request as a test request.
    public static boolean testing = false;
}
