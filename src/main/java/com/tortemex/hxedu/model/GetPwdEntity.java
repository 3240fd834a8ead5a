/*
 * A reply type that holds only the state and msg it inherits from SimpleModel.
 */
package com.tortemex.hxedu.model;

import com.tortemex.sdk.model.SimpleModel;

public class GetPwdEntity extends SimpleModel {
}
