/*
 * Decodes MessagePack bytes into plain Java values: nil to null, integers to the smallest of
 * Integer, Long or BigInteger that fits, floats to Double, strings to String or to byte[] when not
 * valid UTF-8, binary to byte[], arrays to ArrayList and maps to HashMap. unpack returns null on
 * any failure and sets hasError, which is the only way to tell a failure from a decoded nil or
 * empty input.
 */
package com.calvoria.hanoi;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageStringCodingException;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.ArrayValue;
import org.msgpack.value.BinaryValue;
import org.msgpack.value.BooleanValue;
import org.msgpack.value.FloatValue;
import org.msgpack.value.ImmutableValue;
import org.msgpack.value.IntegerValue;
import org.msgpack.value.MapValue;
import org.msgpack.value.RawValue;
import org.msgpack.value.Value;

class ObjUnpacker {
	boolean hasError = false;
	MessageUnpacker unpacker;
	ObjUnpacker(byte[] msgpackData) {
		unpacker= MessagePack.newDefaultUnpacker(msgpackData);
	}
	boolean hasError() {
		return hasError;
	}
	/**
	 * Clears the error flag on each call so it always reflects the most recent attempt.
	 */
	Object unpack() {
		hasError=false;
		try {
			return _unpackAll();
		} catch (Exception e) {
			e.printStackTrace();
			hasError = true;
			return null;
		}
	}
	/**
	 * The input must hold at most one top-level value: a second non-nil value causes an exception,
	 * so unpack returns null. Empty input yields null.
	 */
	private Object _unpackAll() throws Exception {
		Object prev_obj = null;
		while (unpacker.hasNext()) {
			unpacker.getNextFormat();
			ImmutableValue _value= unpacker.unpackValue();
			if (prev_obj != null) {
				throw new RuntimeException("already has object to return.");
			}
			prev_obj = _unpackValue(_value);
		}
		return prev_obj;
	}

	private Object _unpackValue (Value _value) throws Exception {
		if (_value==null)
			throw new RuntimeException("try to _unpackValue(null)");
		switch (_value.getValueType()) {
			case NIL:
				return null;
			case BOOLEAN: {
				BooleanValue boolVal= _value.asBooleanValue();
				return boolVal.getBoolean();
			}
			// For example 7 returns Integer, 2^40 returns Long, and 2^64-1 returns BigInteger.
			case INTEGER:
				IntegerValue intVal= _value.asIntegerValue();
				if(intVal.isInIntRange())
					return intVal.toInt();
				if(intVal.isInLongRange())
					return intVal.toLong();
				return intVal.toBigInteger();

			case FLOAT:
				FloatValue _floatVal= _value.asFloatValue();
				// 单精度准确表示在double中;
				// Floats always come back as Double, so a packed Float does not round-trip as
				// Float.
				return _floatVal.toDouble();
			// Valid UTF-8 gives a String and invalid bytes give the raw byte[]. Any other failure
			// is logged and falls through to the break, so the value becomes null.
			case STRING:
				try {
					RawValue _rawVal= _value.asRawValue(); // 行为：能转String则用String;
					if (_rawVal!=null) {
						try {
							return _rawVal.asString();
						}
						catch (MessageStringCodingException e3) {
							byte[] arrBytes= _rawVal.asByteArray();
							Log.i(HanoiNative.TAG, "ObjUnpacker got a binary data, len="+arrBytes.length);
							return arrBytes;
						}
					}
					else {
						Log.i(HanoiNative.TAG, "ObjUnpacker decode: asRawValue() is nil");
					}
				}catch (Throwable e2) {
					e2.printStackTrace();
					Log.e(HanoiNative.TAG, "ObjUnpacker exception:"+e2.toString());
				}
				break;

			case BINARY:
				BinaryValue binVal= _value.asBinaryValue();
				return binVal.asByteArray();
			case ARRAY: {
				ArrayValue _arrVal= _value.asArrayValue();
				int len= _arrVal.size();
				List list= new ArrayList(len);
				for (int i=0; i<len; i++)
					list.add (_unpackValue(_arrVal.get(i)));

				return list;
			}
			case MAP: {
				MapValue _mapVal= _value.asMapValue();
				// Keys are decoded like any value, so they may be null, Lists or Maps, and a
				// repeated key keeps the value decoded last.
				Map _map = new HashMap(_mapVal.size());
				for (Map.Entry<Value,Value> entry: _mapVal.entrySet()) {
					Object key= _unpackValue(entry.getKey());
					Object val= _unpackValue(entry.getValue());
					_map.put (key, val);
				}
				return _map;
			}

			default:
				throw new RuntimeException("Not implemented object type in _unpackValue():" + _value.getValueType());
		}
		// Reached only when the STRING case breaks without a value.
		return null;
	}

}
