// Stand-in for XUpdate (com.xuexiang.xupdate.entity.PromptEntity): the look of the update prompt.
package com.xuexiang.xupdate.entity;

/**
 * No caller reads a setting of the prompt, so it carries none.
 */
public class PromptEntity {
}
