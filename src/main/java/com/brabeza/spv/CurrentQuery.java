package com.brabeza.spv;

/**
 * The query a filter toolbar runs; the toolbar holds none until one is set.
 */
public class CurrentQuery {
}
