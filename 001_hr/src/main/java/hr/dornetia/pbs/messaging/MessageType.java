/*
 * Selects the delivery channel for a queued message: email or inbox.
 */
package hr.dornetia.pbs.messaging;

public enum MessageType {
	EMAIL, INBOX
}
