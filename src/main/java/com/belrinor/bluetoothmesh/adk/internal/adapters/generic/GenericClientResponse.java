/*
 * Gives generic status reports the adapter's own type, adding no members.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.generic;

import com.belrinor.bluetoothmesh.adk.internal.adapters.control.response.GenericControlGetResponse;

public class GenericClientResponse extends GenericControlGetResponse {
}
