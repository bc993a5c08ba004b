/*
 * Declares no members beyond those it inherits from BaseModel.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.model.BaseModel;

public interface IChangerEmailAddrModel extends BaseModel {

}
