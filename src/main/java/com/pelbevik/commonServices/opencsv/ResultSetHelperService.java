package com.pelbevik.commonServices.opencsv;

/**
 * A ResultSetHelper that hands the conversion to opencsv's own ResultSetHelperService.
 */
public class ResultSetHelperService extends com.opencsv.ResultSetHelperService implements ResultSetHelper {
}
