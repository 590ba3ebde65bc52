/*
 * Response wrapper for the undertime list call that adds the UTItem rows to the inherited BaseApi
 * fields, such as the status code UTList checks.
 */
package com.elvevel.smarthr.module.undertime;

import com.elvevel.smarthr.model.BaseApi;

import java.util.ArrayList;

public class GetUTList extends BaseApi{

	private ArrayList<UTItem> Result;

	public ArrayList<UTItem> getResult() {
		return Result;
	}

	public void setResult(ArrayList<UTItem> result) {
		Result = result;
	}
}
