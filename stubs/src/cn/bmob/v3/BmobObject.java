/*
 * Stand-in for the Bmob cloud SDK's BmobObject, which no registry serves: the base class of a
 * table's row bean.
 */
package cn.bmob.v3;

import java.io.Serializable;

/**
 * Empty, unlike the SDK's BmobObject, which holds objectId, createdAt and updatedAt.
 */
public class BmobObject implements Serializable {
}
