/*
 * Holds the settings of one notification and converts whole instances to and from Java
 * serialization bytes. to and from form a pair: to turns the serialized bytes into an ISO-8859-1
 * string, and from turns that string back into the same bytes before deserializing. The round trip
 * works because that charset maps each byte value 0–255 to exactly one character.
 */
package com.brivetra.note.bean;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotifyObject implements Serializable {

  public Integer type;
  public int icon;
  public Class<? extends Activity> activityClass;
  public String param;
  public String title;
  public String content;
  public String subText;
  public List<Long> times = new ArrayList<>();
  public Long firstTime;

  public static byte[] toBytes(NotifyObject object ) throws IOException {
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    ObjectOutputStream oo = new ObjectOutputStream(bo);
    oo.writeObject(object);
    oo.close();
    // The array is read after oo.close(), which flushes the object stream's buffered output into
    // bo.
    byte[] bytes = bo.toByteArray();
    bo.close();
    return bytes;
  }

  public static NotifyObject from(String bytes) throws IOException,
      ClassNotFoundException {
    ByteArrayInputStream bi = new ByteArrayInputStream(bytes.getBytes("ISO-8859-1"));
    ObjectInputStream oi = new ObjectInputStream(bi);
    NotifyObject obj = (NotifyObject) oi.readObject();
    oi.close();
    bi.close();
    return obj;
  }

  public static String to(NotifyObject object) throws IOException {
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    ObjectOutputStream oo = new ObjectOutputStream(bo);
    oo.writeObject(object);
    oo.close();
    byte[] bytes = bo.toByteArray();
    String s = new String(bytes, "ISO-8859-1");
    bo.close();
    return s;
  }

}
