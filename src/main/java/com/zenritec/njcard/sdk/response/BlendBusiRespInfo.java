/*
 * Empty subclass of BaseBusiRespInfo; it declares no fields or methods of its own.
 */
package com.zenritec.njcard.sdk.response;

public class BlendBusiRespInfo extends BaseBusiRespInfo {

}
