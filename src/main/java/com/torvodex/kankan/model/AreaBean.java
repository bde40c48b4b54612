package com.torvodex.kankan.model;

import java.io.Serializable;

public class AreaBean implements Serializable {
}
