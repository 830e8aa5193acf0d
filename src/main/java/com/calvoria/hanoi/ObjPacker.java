/*
 * Encodes Java values as MessagePack with a msgpack-core buffer packer. pack walks the value
 * recursively and toByteArray returns the encoded bytes. Arrays and Lists become MessagePack
 * arrays, Maps become maps, null becomes nil, and String, Boolean, the boxed integer and float
 * types and BigInteger map to their matching MessagePack types.
 */
package com.calvoria.hanoi;

import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

class ObjPacker {
	MessageBufferPacker packer;

	ObjPacker() {
		packer = MessagePack.newDefaultBufferPacker();
	}
	byte[] toByteArray() {
		if (packer==null) return null;
		return packer.toByteArray();
	}
	/**
	 * Any exception, including an unsupported element type deep in a nested value, returns false
	 * and drops the packer, so toByteArray returns null afterwards. The buffer is flushed only on
	 * success.
	 */
	boolean pack(Object objToPack) {
		try {
			boolean ret= _packAnyObject(objToPack);
			if (ret)
				packer.flush();
			return ret;
		} catch (Exception e) {
			e.printStackTrace();

			// 避免重复使用这个对象;
			packer= null;

			return false;
		}
	}

	/**
	 * Always returns true unless it throws. Map entries are written in the map's own key order,
	 * each key right before its value.
	 */
	private boolean _packAnyObject (Object obj) throws IOException {
		if (obj == null) {
			packer.packNil();
		}
		else if (obj.getClass().isArray()) {
			int len= Array.getLength(obj);
			packer.packArrayHeader(len);
			for (int i=0; i<len; i++) {
				_packAnyObject(Array.get(obj, i));
			}
		}
		else if (obj instanceof List) {
			List list= (List)obj;
			int len= list.size();
			packer.packArrayHeader(len);
			for (int i=0; i<len; i++)
				_packAnyObject(list.get(i));
		}
		else if (obj instanceof Map) {
			Map _map=(Map)obj;
			packer.packMapHeader(_map.size());
			for (Object key : _map.keySet()) {
				Object val= _map.get(key);
				_packAnyObject(key);
				_packAnyObject(val);
			}
		}
		else if (obj instanceof String) {
			packer.packString((String)obj);
		}
		else if (obj instanceof Boolean) {
			packer.packBoolean((Boolean) obj);
		}
		else if (obj instanceof Byte) {
			packer.packByte((Byte) obj);
		}
		else if (obj instanceof Short) {
			packer.packShort((Short) obj);
		}
		else if (obj instanceof Integer) { // 32bit
			packer.packInt((Integer) obj);
		}
		else if (obj instanceof Long) { // 64bit
			packer.packLong((Long) obj);
		}
		else if (obj instanceof BigInteger) {
			packer.packBigInteger((BigInteger) obj);
		}
		else if (obj instanceof Float) { // 32bit
			packer.packFloat((Float) obj);
		}
		else if (obj instanceof Double) {
			packer.packDouble((Double) obj);
		}
		else {
			// Unsupported types such as Character end up here; pack catches the exception and
			// returns false.
			throw new RuntimeException("Not implemented object type in packAnyObject():" + obj.getClass().getName());
		}

		return true;
	}
}
