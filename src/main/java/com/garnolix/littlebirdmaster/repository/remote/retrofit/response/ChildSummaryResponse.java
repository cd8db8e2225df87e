/*
 * Uses ChildSummary unchanged as a response type and adds no fields.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit.response;

import com.garnolix.littlebirdmaster.entity.ChildSummary;

public class ChildSummaryResponse extends ChildSummary {
}
