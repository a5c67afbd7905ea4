/*
 * Response type adding nothing to APIResponse; it carries only the fields APIResponse declares.
 */
package com.IxtaNor.Models;

public class SPAAYBLPostResponse extends APIResponse {
}
