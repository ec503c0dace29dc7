/*
 * Abstract base with no members, extended by both the month and year training-log models.
 */
package com.jalrilia.api.helper.model.training.log

abstract class TrainingLogAdapterItem
