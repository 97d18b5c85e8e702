#version 330

uniform sampler2D InSampler;

layout(std140) uniform TintConfig {
    vec4 TintColor;
    float Strength;
};

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec4 color = texture(InSampler, texCoord);
    // Stronger toward the screen edges: 0.5x in the centre, about 1.0x in the corners.
    vec2 offset = texCoord - 0.5;
    float amount = clamp(Strength * (0.5 + dot(offset, offset)), 0.0, 1.0);
    fragColor = vec4(mix(color.rgb, TintColor.rgb, amount), 1.0);
}
