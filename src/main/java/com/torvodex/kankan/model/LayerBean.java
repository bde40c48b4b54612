/*
 * Declares no fields or methods, so instances carry no data beyond their type.
 */
package com.torvodex.kankan.model;

import java.io.Serializable;

public class LayerBean implements Serializable {
}
