/*
 * Holds a public, mutable name and label, both initialized to empty strings for subclasses.
 */
package com.selmetra.recommend.model;

public class StringPair {
    public String name = "";
    public String label = "";

}
