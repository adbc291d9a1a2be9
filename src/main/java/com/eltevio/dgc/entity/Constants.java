/*
 * One public, non-final static string that any code may read or reassign.
 */
package com.eltevio.dgc.entity;

public class Constants {

    public static String XQ_INNER_VER = "qin_1.0";
}
