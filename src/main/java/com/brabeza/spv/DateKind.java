package com.brabeza.spv;

/**
 * What a {@link DateDialog} asks for.
 */
public enum DateKind {
    DATE
}
