/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.belrinia.cricketlok.model;

public class Attachment {
}
