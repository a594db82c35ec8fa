/*
 * Empty response type with no fields, for calls whose reply carries no data.
 */
package com.norrerix.payrealization.data.json.zhihui;

public class NoReturnResp {
}
