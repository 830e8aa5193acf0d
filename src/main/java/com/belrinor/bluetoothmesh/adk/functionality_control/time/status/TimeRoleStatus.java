/*
 * Response type that reports which time role a mesh element holds, adding only that role to
 * TimeResponse.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.time.status;

import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeRole;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.base.TimeResponse;

public interface TimeRoleStatus extends TimeResponse {
    /**
     * @return the role of mesh element
     */
    TimeRole getTimeRole();
}
