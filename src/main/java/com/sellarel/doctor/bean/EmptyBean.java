/*
 * Serializable class with no fields or methods, so its instances carry no data.
 */
package com.sellarel.doctor.bean;

import java.io.Serializable;

public class EmptyBean  implements Serializable {
}
