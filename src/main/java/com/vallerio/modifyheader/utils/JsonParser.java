/*
 * Declares the class JsonParser, which has no members.
 */
package com.vallerio.modifyheader.utils;

public class JsonParser {

}
