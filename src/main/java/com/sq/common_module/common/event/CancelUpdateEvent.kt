/*
 * An event with no fields; only its type carries meaning.
 */
package com.sq.common_module.common.event

class CancelUpdateEvent
