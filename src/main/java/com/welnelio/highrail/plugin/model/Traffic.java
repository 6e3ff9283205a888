/*
 * One delivery way, the item type of TrafficSet. Nothing reads its members yet, so it has none.
 */
package com.welnelio.highrail.plugin.model;

import java.io.Serializable;

public class Traffic implements Serializable {

	private static final long serialVersionUID = 4471235096648309457L;
}
