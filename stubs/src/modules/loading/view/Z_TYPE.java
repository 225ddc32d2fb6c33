// Stand-in for the ZLoading library's loading shape types, written for this app.
package modules.loading.view;

public enum Z_TYPE
{
	CIRCLE,
	DOUBLE_CIRCLE
}
