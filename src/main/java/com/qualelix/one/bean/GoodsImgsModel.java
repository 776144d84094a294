/*
 * One image's id, src, thumb and image strings, with a local-path flag that defaults to false.
 */
package com.qualelix.one.bean;

import java.io.Serializable;

public class GoodsImgsModel implements Serializable {
   public String id;
   public String src;
   public String thumb;
   public String image;

   public boolean isLoacalPath=false;
}
