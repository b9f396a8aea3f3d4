package com.ixderex.data;

/** A model entry of 1033 getModelList (also the pattern series passed as MODEL_DATA_INFO). */
public class ModelDataInfo extends ClassTypeDataInfo {
}
