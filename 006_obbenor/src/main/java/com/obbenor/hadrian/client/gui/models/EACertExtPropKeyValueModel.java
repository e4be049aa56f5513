/*
 * Key/value table model that passes its row list straight to KeyValueModel and adds nothing of its
 * own.
 */
package com.obbenor.hadrian.client.gui.models;

import com.obbenor.component.common.gui.models.KeyValueModel;

import java.util.List;

/**
 * Key/value rows of the properties of a certificate extension.
 */
public class EACertExtPropKeyValueModel extends KeyValueModel {

	private static final long serialVersionUID = 1L;

	public EACertExtPropKeyValueModel(List data) {
		super(data);
	}
}
