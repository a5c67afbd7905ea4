/*
 * Response type with no fields of its own; it carries only what APIResponse declares.
 */
package com.IxtaNor.Models;

public class AgentVerifyResponse extends APIResponse {

}
