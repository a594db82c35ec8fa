package com.obrinor.jsykt.justgo.nfc.util;

/**
 * 预留符
 */
public class Reserved {

}
