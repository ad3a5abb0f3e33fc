package com.raltenia.kangbao.models;

/**
 * Common base of the device models (HdeviceM); it adds no fields of its own.
 */
public class BaseM {

}
