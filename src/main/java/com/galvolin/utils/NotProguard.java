package com.galvolin.utils;

/**
 * Marks classes loaded by name, which an obfuscator must keep as they are.
 */
public interface NotProguard {
}
