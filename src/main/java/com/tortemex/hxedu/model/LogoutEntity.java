/*
 * A reply type with no fields beyond the state and msg of SimpleModel.
 */
package com.tortemex.hxedu.model;

import com.tortemex.sdk.model.SimpleModel;

public class LogoutEntity extends SimpleModel {
}
