package com.pelbevik.commonServices.opencsv;

/**
 * The ResultSetHelper to create: the conversion is opencsv's own ResultSetHelperService.
 */
public class ResultSetHelperService extends com.opencsv.ResultSetHelperService implements ResultSetHelper {
}
